package com.melmebex.multievent;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.melmebex.BaseActivity;
import com.melmebex.HomeActivity;
import com.melmebex.R;

/**
 * Phone screen of the event list: the toolbar (tb_toolbar, hidden on the passcode form until a
 * passcode opens events), the event logo and the list fragment. The home screen closes itself when
 * it opens this list with can_back true, so back then returns to it. Up on a passcode's list goes
 * back to the passcode form; the search field filters the list.
 */
public class EventsListActivity extends BaseActivity {

    public EventsListFragment eventsListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        setSupportActionBar(toolbar);
        if (getIntent().getStringExtra(Intent.EXTRA_TITLE) != null) {
            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(getIntent().getBooleanExtra("can_back", false));
        eventsListFragment = (EventsListFragment) getSupportFragmentManager().findFragmentById(R.id.events_list_fragment);
        if (eventsListFragment.passcodeMode) {
            toolbar.setVisibility(View.GONE);
        }
        ((EditText) findViewById(R.id.event_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                eventsListFragment.loadEventData(s.toString());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (eventsListFragment.passcodeMode) {
                eventsListFragment.showUp();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("can_back", false)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
