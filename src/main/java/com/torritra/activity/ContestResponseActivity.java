/*
 * Shows the contest's responses in a plain list and starts the response screen from its Respond
 * button. Each onCreate replaces the static createContestComment with a callback that appends a
 * comment to this instance's adapter, so another screen can add to this list through the field
 * without holding a reference to the activity. The adapter is assigned before the callback exists,
 * so a call through the field always finds a list to add to.
 */
package com.torritra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torritra.R;

/**
 * The contest's screen: lists the responses and opens CreateResponseActivity, which posts through
 * createContestComment.
 */
public class ContestResponseActivity extends AppCompatActivity {
    /**
     * Static and overwritten by every onCreate, so comments always reach the most recently created
     * contest screen's list.
     */
    public static CreateContestComment createContestComment;
    private ArrayAdapter<String> responses;

    public interface CreateContestComment {
        void createComment(String comment);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contest_response_activity);

        responses = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lvResponses)).setAdapter(responses);
        createContestComment = new CreateContestComment() {
            @Override
            public void createComment(String comment) {
                responses.add(comment);
            }
        };

        // Hands on endMilli, minChar and maxChar, the extras this screen was started with
        findViewById(R.id.btnRespond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // putExtras(Intent) copies every extra of the incoming intent into the new one.
                startActivity(new Intent(ContestResponseActivity.this, CreateResponseActivity.class).putExtras(getIntent()));
            }
        });
    }
}
