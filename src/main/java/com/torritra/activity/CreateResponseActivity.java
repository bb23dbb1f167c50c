/*
 * A screen where the logged-in user writes a text response, with an optional minimum length,
 * maximum length and end time taken from the launching intent's extras. onCreate reads those
 * extras and stored preferences (event colour, name, profile thumbnail), tints the status bar and
 * toolbar, and shows the user's name and avatar. It then wires the post button and a text watcher.
 * The watcher keeps a typed/limit counter, disables posting when the text is blank or over the
 * maximum, and highlights the overflow. On tap, the button re-checks the end time and both length
 * bounds before createRespond passes the text to ContestResponseActivity.createContestComment and
 * closes the screen.
 */
package com.torritra.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torritra.R;
import com.torritra.helper.CircularImageView;
import com.torritra.helper.GeneralHelper;
import com.torritra.helper.HashTagAutoCompleteTextView;
import com.torritra.helper.InternetReachability;
import com.torritra.helper.TransparencyColorAlpha;
import com.torritra.helper.Utility;

public class CreateResponseActivity extends AppCompatActivity {
    /**
     * Passed to Color.parseColor for the status bar, so the stored preference must be a colour
     * string that parseColor accepts.
     */
    private String EVENT_COLOR = "";
    private Context context;
    private Activity activity;
    private Toolbar toolbar_create_post;
    private TextView toolbar_title,txtName;
    private CircularImageView ivProfileImage;
    private Button btnPost;
    private GeneralHelper generalHelper;
    private HashTagAutoCompleteTextView etCreatePost;
    /**
     * End time as decimal text, converted with Long.valueOf and checked by isContestEnded; an
     * empty value means there is no deadline.
     */
    private String endMilli = "";
    /**
     * Length bounds as decimal text, parsed with Long.valueOf and Integer.parseInt. An empty
     * string means that bound is absent.
     */
    private String maxChar = "", minChar = "";
    private Typeface typefaceRegular,typefaceMedium;
    private TextView tvMaxCharacterLimit,tvTypedCharacter;
    /**
     * A single span instance is reused so that removeSpan can find and drop it, and a later
     * setSpan moves it instead of stacking copies.
     */
    private BackgroundColorSpan backgroundColorSpan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_response_activity);

        // The application context serves resources and the connectivity check, while the activity
        // reference is used for Glide and for finding the snackbar host view.
        context = getApplicationContext();
        activity = this;

        generalHelper = new GeneralHelper(getApplicationContext());
        typefaceRegular = generalHelper.fontTypeFace(Utility.REGULAR_FONT);
        typefaceMedium = generalHelper.fontTypeFace(Utility.MEDIUM_FONT);
        EVENT_COLOR = generalHelper.loadPreferences(Utility.EVENT_COLOR);

        // Each extra is read only when its key is present. A missing key leaves the field at "",
        // which later code reads as no limit or no deadline.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.get("endMilli") != null) {
                endMilli = b.getString("endMilli", "");
            }
            if (b.get("minChar") != null) {
                minChar = b.getString("minChar", "");
            }
            if (b.get("maxChar") != null) {
                maxChar = b.getString("maxChar", "");
            }
        }

        // Lets the window draw behind the system bars; on Lollipop and later the status bar also
        // takes the event colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(Color.parseColor(EVENT_COLOR));
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        // Must run after generalHelper is created, because it reads the toolbar colour through it,
        // and before the listeners below use the views it looks up.
        initialization();
        // Highlight for the characters typed beyond the maximum
        String spanHexColor = generalHelper.getColorWithOpacity(TransparencyColorAlpha.getAlphaOfPercent(20), "#FF0000");
        backgroundColorSpan = new BackgroundColorSpan(Color.parseColor(spanHexColor));

        toolbar_create_post.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With first "Ana" and last "Ruiz" the name becomes "Ana Ruiz". With only a last name
        // stored it becomes " Ruiz", since firstName stays "".
        String firstName = "";
        String userName = "";

        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME).isEmpty()) {
            firstName = generalHelper.loadPreferences(Utility.LOGGED_IN_USER_FIRSTNAME);
        }

        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME).isEmpty()) {
            userName = firstName + " " + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_LASTNAME);
        } else {
            userName = firstName;
        }
        txtName.setText(Html.fromHtml(userName));

        // A letter avatar is built from the first non-space character when checkForFirstLetter
        // accepts it; for example, " ana" gives "A". Otherwise, or when the name is blank, the
        // generic image is requested with an empty letter and false.
        String urlImage = "";
        if (!userName.trim().equals("")) {
            if (generalHelper.checkForFirstLetter("" + userName.trim().charAt(0))) {
                urlImage = generalHelper.getFirstLetterImage("https://cdn.example/", ("" + userName.trim().charAt(0)).toUpperCase(), true);
            } else {
                urlImage = generalHelper.getFirstLetterImage("https://cdn.example/", "", false);
            }
        } else {
            urlImage = generalHelper.getFirstLetterImage("https://cdn.example/", "", false);
        }

        String thumbImage = "";
        if (!generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB).isEmpty()) {
            thumbImage = "https://cdn.example/profile/thumb/" + generalHelper.loadPreferences(Utility.LOGGED_IN_USER_PROFILE_THUMB);
        }

        // When a stored thumbnail exists it is the main image, with the letter avatar loaded as
        // its thumbnail request until it arrives. Otherwise only the letter avatar is used.
        if (!urlImage.isEmpty()) {
            if (!thumbImage.isEmpty()) {
                Glide.with(activity).asBitmap().load(thumbImage)
                        .thumbnail(
                                Glide.with(activity).asBitmap().load(urlImage))
                        .into(ivProfileImage);
            } else {
                Glide.with(activity).asBitmap().load(urlImage)
                        .thumbnail(
                                Glide.with(activity).asBitmap().load(urlImage))
                        .into(ivProfileImage);
            }
        } else {
            if (!thumbImage.isEmpty()) {
                Glide.with(activity).asBitmap().load(thumbImage).into(ivProfileImage);
            }
        }

        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posting is allowed when no end time was passed, or when isContestEnded reports
                // the deadline has not passed.
                boolean isValidToCreateRespond = false;
                if (endMilli != null && !endMilli.isEmpty()) {
                    if (!generalHelper.isContestEnded(Long.valueOf(endMilli))) {
                        isValidToCreateRespond = true;
                    }
                } else {
                    isValidToCreateRespond = true;
                }

                if (isValidToCreateRespond) {

                    if(!etCreatePost.getText().toString().trim().isEmpty()) {

                        // Length is measured on the untrimmed text, while emptiness is judged on
                        // the trimmed text. For example, with min "10" and max "50", 8 characters
                        // match none of the accepting branches and the combined min/max message is
                        // shown.
                        if (maxChar.equalsIgnoreCase("") && minChar.equalsIgnoreCase("")) {
                            createRespond();
                        } else if (minChar.equalsIgnoreCase("") && etCreatePost.getText().toString().length() <= Long.valueOf(maxChar)) {
                            createRespond();
                        } else if (maxChar.equalsIgnoreCase("") && etCreatePost.getText().toString().length() >= Long.valueOf(minChar)) {
                            createRespond();
                        } else if (!maxChar.equalsIgnoreCase("") && !minChar.equalsIgnoreCase("") && (etCreatePost.getText().toString().length() <= Long.valueOf(maxChar)) && (etCreatePost.getText().toString().length() >= Long.valueOf(minChar))) {
                            createRespond();
                        } else {
                            ViewGroup snackBarView1 = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                            if (!minChar.equalsIgnoreCase("") && !maxChar.equalsIgnoreCase("")) {
                                generalHelper.showToastMessage(snackBarView1, "Response should be minimum " + minChar + " and maximum " + maxChar + " characters.");
                            } else if (minChar.equalsIgnoreCase("") && !maxChar.equalsIgnoreCase("")) {
                                generalHelper.showToastMessage(snackBarView1, "Response cannot be more than " + maxChar + " characters.");
                            } else if (!minChar.equalsIgnoreCase("") && maxChar.equalsIgnoreCase("")) {
                                generalHelper.showToastMessage(snackBarView1, "Response should be at least " + minChar + " characters long.");
                            }
                        }
                    }else{
                        ViewGroup snackBarView1 = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                        generalHelper.showToastMessage(snackBarView1, "Please enter some text to post respond.");
                    }
                } else {
                    // Once time is up, the button is disabled and dimmed, and the screen closes
                    // after 1800 ms so the message can be seen first.
                    ViewGroup snackBarView1 = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                    generalHelper.showToastMessage(snackBarView1, "Failed to complete action. Response time has ended.");

                    btnPost.setEnabled(false);
                    btnPost.setTextColor(context.getResources().getColor(R.color.white_translucent));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1800);
                }
            }
        });

        etCreatePost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The count includes spaces and line breaks. With no maximum the label shows just
                // "/".
                tvTypedCharacter.setText(""+s.toString().length());
                tvMaxCharacterLimit.setText("/"+maxChar);

                // The counter turns red only past the maximum; for example, with max "100" the
                // 101st character turns it red.
                if(maxChar!=null && !maxChar.isEmpty() && Integer.parseInt(tvTypedCharacter.getText().toString())>Integer.parseInt(maxChar)){
                    tvTypedCharacter.setTextColor(Color.RED);
                }else{
                    tvTypedCharacter.setTextColor(getResources().getColor(R.color.textPrimary));
                }

                // Enabled only when the text is non-blank and not over the maximum. The minimum is
                // not checked here, only when the button is tapped.
                if (etCreatePost.getText().toString().trim().isEmpty()) {
                    btnPost.setEnabled(false);
                    btnPost.setTextColor(getResources().getColor(R.color.white_translucent));
                } else if(maxChar!=null && !maxChar.isEmpty() && etCreatePost.getText().toString().length()>Integer.parseInt(maxChar)){
                    btnPost.setEnabled(false);
                    btnPost.setTextColor(getResources().getColor(R.color.white_translucent));
                } else{
                    btnPost.setEnabled(true);
                    btnPost.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after onTextChanged, so tvTypedCharacter already holds the new length. With
                // max 100 and 120 characters, indices 100 to 119 are tinted. The exclusive flags
                // keep text typed at either edge from widening the span, and each edit re-applies
                // or removes it.
                if(maxChar!=null && !maxChar.isEmpty() && Integer.parseInt(tvTypedCharacter.getText().toString())>Integer.parseInt(maxChar)){
                    etCreatePost.getText().setSpan(backgroundColorSpan, Integer.parseInt(maxChar), etCreatePost.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    etCreatePost.getText().removeSpan(backgroundColorSpan);
                }

            }
        });

    }

    /**
     * Writes "/"+maxChar into the limit label, so it depends on the extras having been read
     * earlier in onCreate.
     */
    public void initialization() {
        ivProfileImage = findViewById(R.id.ivProfileImage);
        txtName = findViewById(R.id.txtName);
        toolbar_create_post = findViewById(R.id.toolbar_create_post);
        toolbar_title = findViewById(R.id.toolbar_title);
        btnPost = findViewById(R.id.btnPost);
        etCreatePost = findViewById(R.id.etCreatePost);

        toolbar_create_post.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar_create_post.setBackgroundColor(Color.parseColor(generalHelper.loadPreferences(Utility.EVENT_COLOR)));
        setSupportActionBar(toolbar_create_post);
        toolbar_title.setText("Respond");
        tvMaxCharacterLimit = findViewById(R.id.tvMaxCharacterLimit);
        tvTypedCharacter = findViewById(R.id.tvTypedCharacter);
        tvTypedCharacter.setText("0");
        tvMaxCharacterLimit.setText("/"+maxChar);
    }

    /**
     * Needs connectivity, and hands the full untrimmed text to the static createContestComment. If
     * that reference is null, nothing is sent and the screen stays open.
     */
    public void createRespond() {
        if (InternetReachability.hasConnection(context)) {
            if (ContestResponseActivity.createContestComment != null) {
                ContestResponseActivity.createContestComment.createComment(etCreatePost.getText().toString());
                finish();

            }
        } else {
            // The message is attached to the first child of the activity's content view.
            ViewGroup snackBarView1 = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            generalHelper.showToastMessage(snackBarView1, "No internet connection");
        }
    }
}
