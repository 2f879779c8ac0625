/*
 * Shows three weather entries loaded by a WeatherProviderTask, with a ViewFlipper shown until the
 * result arrives. onCreateView inflates the layout and finds the flipper, and onActivityCreated
 * starts the task. The task's callback runs on the main thread. It either fills the three text
 * views, or moves the flipper to its next child and hides the data area. A task still running is
 * cancelled in onDestroy.
 */
package com.melmebex.topspot;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.melmebex.R;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.utility.Logger;

import java.util.ArrayList;

/**
 * Shows the weather information
 *
 */
public class WeatherFragment extends Fragment {
    private View weatherView;
    /**
     * Kept so that a running task can be cancelled when setUpData runs again or the fragment is
     * destroyed.
     */
    private WeatherProviderTask weatherTask;
    private ViewFlipper flipper;

    public WeatherFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        weatherView = inflater.inflate(R.layout.fragment_weather, container, false);
        setUpViews();
        return weatherView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpData();
    }

    private void setUpViews() {
        flipper = (ViewFlipper) weatherView.findViewById(R.id.progress_indicator);
    }

    /**
     * Cancels a running task before starting a new one; a cancelled AsyncTask skips onPostExecute,
     * so only the latest request updates the views.
     */
    private void setUpData() {
        if (weatherTask != null && weatherTask.getStatus() == AsyncTask.Status.RUNNING) {
            weatherTask.cancel(true);
        }

        weatherTask = new WeatherProviderTask(getActivity(), new ServiceInterface<ArrayList<WeatherInfoModel>>() {

            @Override
            public void onComplete(ArrayList<WeatherInfoModel> weatherItems) {
                showWeather(weatherItems);
            }

            public void showWeather(ArrayList<WeatherInfoModel> weatherItems) {
                // Needs at least three items; a null list from a failed task, or a shorter one,
                // takes the else branch.
                if (weatherItems != null && weatherItems.size() >= 3) {
                    flipper.setVisibility(View.GONE);
                    // Each entry is rendered as a bold title, a line break and its description,
                    // with img tags removed by the non-greedy pattern before HTML parsing.
                    weatherView.findViewById(R.id.weather_data).setVisibility(View.VISIBLE);
                    ((TextView) weatherView.findViewById(R.id.weather1)).setText(Html.fromHtml((("<b>" + weatherItems.get(0).getTitle() + "</b><br/>" + weatherItems.get(0).getDescription()).replaceAll("<img.+?>", ""))));
                    ((TextView) weatherView.findViewById(R.id.weather2)).setText(Html.fromHtml("<b>" + weatherItems.get(1).getTitle() + "</b><br/>" + weatherItems.get(1).getDescription().replaceAll("<img.+?>", "")));
                    ((TextView) weatherView.findViewById(R.id.weather3)).setText(Html.fromHtml("<b>" + weatherItems.get(2).getTitle() + "</b><br/>" + weatherItems.get(2).getDescription().replaceAll("<img.+?>", "")));
                } else {
                    flipper.showNext();
                    weatherView.findViewById(R.id.weather_data).setVisibility(View.GONE);
                }
            }
        });

        weatherTask.execute();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (weatherTask != null && weatherTask.getStatus() == AsyncTask.Status.RUNNING) {
            weatherTask.cancel(true);
            Logger.d(getClass().getName(), "onDestroy..");
        }

    }

}
