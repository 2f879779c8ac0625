/*
 * Fetches a weather XML feed in the background and hands three title and description pairs to a
 * callback on the main thread. doInBackground builds the URL from the configured weather path plus
 * the location code, posts to it and parses the body, recording the outcome in failed. The parser
 * collects the text of every title and description element into two parallel lists, in document
 * order. onPostExecute passes null on failure. Otherwise it passes a list built from entries 2 to
 * 4, which is empty if there are fewer than five titles or the two list lengths differ.
 */
package com.melmebex.topspot;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.okhttp.Response;
import com.melmebex.asynctask.ServiceInterface;
import com.melmebex.network.HttpClient;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Retrieves weather information using weather server api
 *
 */
public class WeatherProviderTask extends AsyncTask<Void, Void, Void> {

    private ArrayList<String> titles;
    private ArrayList<String> descriptions;

    private final String logTag = getClass().getName();
    private ServiceInterface callback;
    /**
     * Starts true, so any path that does not reach a successful parse reports null.
     */
    private boolean failed = true;
    private Context context;

    public WeatherProviderTask(Context context, ServiceInterface<ArrayList<WeatherInfoModel>> callback) {
        this.context = context;
        this.callback = callback;
        titles = new ArrayList<>();
        descriptions = new ArrayList<>();
    }

    @Override
    public Void doInBackground(Void... params) {
        try {

            String weatherUrl = TBConfiguration.getInstence(context).getPathConfig().getWeather_url() + TBConfiguration.getInstence(context).getLocationCode();
            Logger.d(logTag, "Weather URL" + weatherUrl);

            // Any exception from the request or the stream is caught below, and the callback then
            // gets null.
            Response response = HttpClient.POST(weatherUrl, null, 20000);
            boolean bOk = parseWeatherXml(new BufferedInputStream(response.body().byteStream()));
            response.body().close();
            if (bOk) {
                failed = false;
            } else {
                failed = true;
            }

        } catch (Exception e) {
            failed = true;
            Logger.e(logTag, e.getMessage());
        }
        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        super.onPostExecute(v);
        if (failed) {
            callback.onComplete(null);
        } else {
            ArrayList<WeatherInfoModel> list = new ArrayList<WeatherInfoModel>();
            // Only the entries at index 2 to 4 are shown
            if (titles.size() >= 5 && titles.size() == descriptions.size()) {
                for (int count = 2; count < 5; count++) {
                    WeatherInfoModel model = new WeatherInfoModel();

                    model.setTitle(titles.get(count));
                    model.setDescription(descriptions.get(count));
                    list.add(model);
                }

            }
            callback.onComplete(list);
        }

    }

    /**
     * Returns false only when building the parser or parsing throws; a document with no title or
     * description elements still returns true.
     */
    public final boolean parseWeatherXml(InputStream in) {

        boolean isSucess = true;
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Turns off DOCTYPE declarations, external entities, XInclude and entity
                // expansion. If the parser rejects a feature, the error is logged and the settings
                // after it are skipped, but parsing goes on.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setXIncludeAware(false);
                dbf.setExpandEntityReferences(false);
            } catch (Exception e) {
                Logger.e(logTag, e.toString());
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            db.isValidating();
            Document doc = db.parse(in);

            doc.getDocumentElement().normalize();

            // The wildcard yields every element in document order; each element's text is taken
            // from its first child's node value, or is empty when it has no child.
            NodeList nodeLst = doc.getElementsByTagName("*");
            String fValue = new String();
            String nodeName = new String();
            for (int s = 0; s < nodeLst.getLength(); s++) {
                Node node = nodeLst.item(s).getChildNodes().item(0);
                nodeName = nodeLst.item(s).getNodeName();
                if (node != null) {
                    fValue = node.getNodeValue();
                } else {
                    fValue = "";
                }
                if (fValue != null || nodeName != null) {
                    if ("title".equalsIgnoreCase(nodeName)) {
                        this.titles.add(fValue);
                    } else if ("description".equalsIgnoreCase(nodeName)) {
                        this.descriptions.add(fValue);
                    }
                }
            }
        } catch (Exception e) {
            isSucess = false;
            Logger.e(logTag, e.getMessage());
        }
        return isSucess;
    }
}
