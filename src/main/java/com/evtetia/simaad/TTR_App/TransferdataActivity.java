/*
 * Uploads data from the device to a web service and writes the progress of each step to a
 * scrolling text log. The button posts a JSON string handed in by the launching intent as one
 * request to the insert_TTR_Report/new path. The picture path works differently. It scans a
 * pictures directory and keeps the images whose file name carries an underscore-delimited tag
 * found in the Sheep table. Each kept image is posted as its own request, with a 100-byte name
 * header in front of the image bytes. The counters file_idx and countFile are shared between the
 * counting pass and the asynchronous upload callbacks, and the static photoFile holds the scanned
 * directory. Each network call goes through AsyncHttpClient, and its callbacks append to log and
 * scroll the ScrollView down.
 */
package com.evtetia.simaad.TTR_App;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evtetia.simaad.TTR_App.Model.Sheep;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tools.PublicMethods;

/**
 * Expects the launching intent to carry the string extras epuzzle (the JSON request body) and
 * esizee (a record count as text); the button reads both on every click.
 */
public class TransferdataActivity extends AppCompatActivity {

    /**
     * Shows countFile, the total of matching pictures in the current batch; hidden until a batch
     * has at least one match.
     */
    TextView numberFiles;
    /**
     * Shows the 1-based position of the upload being reported, computed as countFile - file_idx +
     * 1.
     */
    TextView Fileindex;
    TextView txtSprator;
    /**
     * Set by the counting pass to the number of matching pictures, then decremented once per
     * upload callback, on success and on failure alike; reaching zero means every request of the
     * batch has answered.
     */
    int file_idx = 0;
    /**
     * Fixed total of the batch; together with file_idx it turns the remaining count into a
     * position.
     */
    int countFile =0;
    private Uri fileProvider;
    /**
     * Static, so it is shared by every instance of this activity; both SendPictures and
     * getOutputMediaFile assign it.
     */
    private static File photoFile;
    LinearLayout  layCountFile ;
    Button btn_Transferdata;
    /**
     * Accumulating progress text; every step appends to it, except mgServiceAgencies and
     * mgServiceAgencies2, which first reset it.
     */
    TextView log;
    @Override
    protected void onResume() {


        super.onResume();


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transferdata  );
        layCountFile = (LinearLayout) findViewById(R.id.layCountFile);
        txtSprator = (TextView) findViewById(R.id.txtSprator);
        numberFiles = (TextView) findViewById(R.id.Record_count);
        Fileindex = (TextView) findViewById(R.id.Record_num);
        // Counters start hidden and zeroed; SendPictures shows them only after it finds at least
        // one matching picture.
        numberFiles.setVisibility(View.INVISIBLE);
        Fileindex.setVisibility(View.INVISIBLE);
        txtSprator.setVisibility(View.INVISIBLE);
        numberFiles.setText(String.valueOf(0));
        Fileindex.setText(String.valueOf(0));

        log = (TextView)findViewById(R.id.TxtResult);


        btn_Transferdata =  (Button) findViewById(R.id.btn_Transferdata);
        btn_Transferdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click hides and zeroes the picture counters again, so figures from an
                // earlier picture batch are not left on screen.
                numberFiles.setText(String.valueOf(0));
                Fileindex.setText(String.valueOf(0));
                numberFiles.setVisibility(View.INVISIBLE);
                Fileindex.setVisibility(View.INVISIBLE);
                txtSprator.setVisibility(View.INVISIBLE);
                layCountFile.setVisibility(View.GONE);
                // getExtras() is dereferenced directly, so the activity must be started with an
                // extras bundle.
                Intent intent = getIntent();
                String jSheep = intent.getExtras().getString("epuzzle");
                String jsize = intent.getExtras().getString("esizee");

                try {
                    // esizee is parsed with Integer.valueOf, so it must hold a decimal integer
                    // string. The epuzzle JSON is passed through unchanged as the request body.
                    mgServiceAgencies3("",jSheep,Integer.valueOf(jsize));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Serializes every stored Sheep row to a JSON array and posts it. The server's counts of new
     * records, duplicates and errors are appended to log; any transport or server failure appends
     * an error line.
     */
    private void mgServiceAgencies(String ServiceTypeId) throws UnsupportedEncodingException {
        final AsyncHttpClient client = new AsyncHttpClient();
        // Replaces any earlier log text instead of appending, so each run of this method starts a
        // fresh log.
        log.setText(getString(R.string.HeaderString0));

        final ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
        // Scrolls to the current bottom edge of the log view after each append so the newest line
        // stays in view.
        mScrollView.smoothScrollTo(0, log.getBottom());
        log.setText(log.getText().toString()+ "\n" + getString(R.string.HeaderString1));
        mScrollView.smoothScrollTo(0, log.getBottom());
        log.setText(log.getText().toString()+"\n" + getString(R.string.HeaderString2) + "\n");
        mScrollView.smoothScrollTo(0, log.getBottom());




        List<Sheep> sheep = Sheep.listAll(Sheep.class);
        Gson gson = new Gson();
        // The TypeToken keeps the List<Sheep> element type, so Gson serializes the rows as Sheep
        // objects.
        String jTTR_Report = gson.toJson(sheep, new TypeToken<List<Sheep>>() {}.getType());
        StringEntity entity = new StringEntity(jTTR_Report, "UTF-8");
        // The count is logged even when it is zero; only the request below depends on it.
        log.setText(log.getText().toString() +"SEND TTR_Report"+sheep.size()+"\n");
        mScrollView.smoothScrollTo(0, log.getBottom());
        // An empty table sends nothing and produces no server result lines.
        if (sheep.size() > 0) {

            // Up to 5 retries, with a 10000 ms timeout per attempt.
            client.setMaxRetriesAndTimeout(5, 10000);

            // The host string is concatenated directly with the path, so getServisHost() has to
            // end with a slash for the URL to be well formed.
            client.post(TransferdataActivity.this, PublicMethods.getServisHost() + "insert_TTR_Report/new", entity, "application/json",
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);

                            try {

                                // getString throws JSONException when a key is absent or null; the
                                // catch then skips the whole block, and nothing from this response
                                // reaches the log.
                                String ResultAct = response.getString("ResultAct");
                                String duplicated_Records = response.getString("duplicated_Records");
                                String New_Records = response.getString("New_Records");
                                String Error = response.getString("Error");
                                // Builds the result block: a heading, then the Error, New_Records
                                // and duplicated_Records values, each after its localized label.
                                String LTxtResult = "\n" +"TTR_Report ID" + "\n";

                                LTxtResult = LTxtResult + getString(R.string.HeaderString_2) + Error + "\n";
                                LTxtResult = LTxtResult + getString(R.string.HeaderString_3) + New_Records + "\n";
                                LTxtResult = LTxtResult + getString(R.string.HeaderString_4) + duplicated_Records + "\n";

                                log.setText(log.getText().toString()+ LTxtResult );
                                ScrollView mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                                mScrollView.smoothScrollTo(0, log.getBottom());



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // JsonHttpResponseHandler picks one of the three onFailure overloads by
                        // how the error body parsed. This one takes a JSON array body.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);

                            log.setText(log.getText().toString()+ getString(R.string.HeaderString3_5)+"\n");
                            ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                            mScrollView.smoothScrollTo(0, log.getBottom());
                            log.setText(log.getText().toString() + throwable.toString() + "\n");

                            mScrollView.smoothScrollTo(0, log.getBottom());
                        }

                        // Overload used when the error body is plain text or did not parse as
                        // JSON.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);

                            log.setText(log.getText().toString()+ getString(R.string.HeaderString3_5)+"\n");
                            ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                            mScrollView.smoothScrollTo(0, log.getBottom());
                            log.setText(log.getText().toString() + throwable.toString() + "\n");

                            mScrollView.smoothScrollTo(0, log.getBottom());
                        }

                        // Overload used when the error body is a JSON object; like the other two,
                        // it appends the localized failure line and the throwable text.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);

                            log.setText(log.getText().toString()+ getString(R.string.HeaderString3_5)+"\n");
                            ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                            mScrollView.smoothScrollTo(0, log.getBottom());
                            log.setText(log.getText().toString() + throwable.toString() + "\n");

                            mScrollView.smoothScrollTo(0, log.getBottom());
                        }
                    });

        }

    }

    /**
     * Same request and reporting as mgServiceAgencies, except that the caller supplies the records
     * as a list of ReadTagWIFIActivity.TTR_Report instead of reading the Sheep table.
     */
    private void mgServiceAgencies2(String ServiceTypeId, List<ReadTagWIFIActivity.TTR_Report> m_rpt_arr) throws UnsupportedEncodingException {
        final AsyncHttpClient client = new AsyncHttpClient();
        log.setText(getString(R.string.HeaderString0));

        final ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
        mScrollView.smoothScrollTo(0, log.getBottom());
        log.setText(log.getText().toString()+ "\n" + getString(R.string.HeaderString1));
        mScrollView.smoothScrollTo(0, log.getBottom());
        log.setText(log.getText().toString()+"\n" + getString(R.string.HeaderString2) + "\n");
        mScrollView.smoothScrollTo(0, log.getBottom());




        Gson gson = new Gson();
        // Serialized with the TTR_Report element type, so the JSON fields follow that class rather
        // than Sheep.
        String jTTR_Report = gson.toJson(m_rpt_arr, new TypeToken<List<ReadTagWIFIActivity.TTR_Report>>() {}.getType());
        StringEntity entity = new StringEntity(jTTR_Report, "UTF-8");
        log.setText(log.getText().toString() +"SEND TTR_Report"+m_rpt_arr.size()+"\n");
        mScrollView.smoothScrollTo(0, log.getBottom());
        // An empty list sends nothing; the logged count above is 0 in that case.
        if (m_rpt_arr.size() > 0) {

            client.setMaxRetriesAndTimeout(5, 10000);

            client.post(TransferdataActivity.this, PublicMethods.getServisHost() + "insert_TTR_Report/new", entity, "application/json",
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);

                            try {

                                String ResultAct = response.getString("ResultAct");
                                String duplicated_Records = response.getString("duplicated_Records");
                                String New_Records = response.getString("New_Records");
                                String Error = response.getString("Error");
                                String LTxtResult = "\n" +"TTR_Report ID" + "\n";

                                LTxtResult = LTxtResult + getString(R.string.HeaderString_2) + Error + "\n";
                                LTxtResult = LTxtResult + getString(R.string.HeaderString_3) + New_Records + "\n";
                                LTxtResult = LTxtResult + getString(R.string.HeaderString_4) + duplicated_Records + "\n";

                                log.setText(log.getText().toString()+ LTxtResult );
                                ScrollView mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                                mScrollView.smoothScrollTo(0, log.getBottom());



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);

                            log.setText(log.getText().toString()+ getString(R.string.HeaderString3_5)+"\n");
                            ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                            mScrollView.smoothScrollTo(0, log.getBottom());
                            log.setText(log.getText().toString() + throwable.toString() + "\n");

                            mScrollView.smoothScrollTo(0, log.getBottom());
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);

                            log.setText(log.getText().toString()+ getString(R.string.HeaderString3_5)+"\n");
                            ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                            mScrollView.smoothScrollTo(0, log.getBottom());
                            log.setText(log.getText().toString() + throwable.toString() + "\n");

                            mScrollView.smoothScrollTo(0, log.getBottom());
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);

                            log.setText(log.getText().toString()+ getString(R.string.HeaderString3_5)+"\n");
                            ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                            mScrollView.smoothScrollTo(0, log.getBottom());
                            log.setText(log.getText().toString() + throwable.toString() + "\n");

                            mScrollView.smoothScrollTo(0, log.getBottom());
                        }
                    });

        }

    }

    /**
     * Posts an already serialized JSON string as is. Unlike the other two senders, it does not
     * reset log, so the header lines are appended after any earlier text.
     */
    private void mgServiceAgencies3(String ServiceTypeId, String jSheep,int JSize) throws UnsupportedEncodingException {
        final AsyncHttpClient client = new AsyncHttpClient();



        final ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
        mScrollView.smoothScrollTo(0, log.getBottom());
        log.setText(log.getText().toString()+ "\n" + getString(R.string.HeaderString1));
        mScrollView.smoothScrollTo(0, log.getBottom());
        log.setText(log.getText().toString()+"\n" + getString(R.string.HeaderString2) + "\n");
        mScrollView.smoothScrollTo(0, log.getBottom());






        // The body is not parsed or checked here; whatever text arrived in epuzzle is sent with a
        // UTF-8 charset.
        StringEntity entity = new StringEntity(jSheep, "UTF-8");
        log.setText(log.getText().toString() +"SEND TTR_Report "+JSize+"\n");
        mScrollView.smoothScrollTo(0, log.getBottom());
        // Only the caller's count gates the request. With JSize 0, nothing is sent even if jSheep
        // contains records; with a positive JSize, the string is sent whatever it holds.
        if (JSize > 0) {

            client.setMaxRetriesAndTimeout(5, 10000);

            client.post(TransferdataActivity.this, PublicMethods.getServisHost() + "insert_TTR_Report/new", entity, "application/json",
                    new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);

                            try {

                                // Same response contract as the other senders: all four keys must
                                // be present, or the JSONException skips the result block.
                                String ResultAct = response.getString("ResultAct");
                                String duplicated_Records = response.getString("duplicated_Records");
                                String New_Records = response.getString("New_Records");
                                String Error = response.getString("Error");
                                String LTxtResult = "\n" +"TTR_Report ID" + "\n";

                                LTxtResult = LTxtResult + getString(R.string.HeaderString_2) + Error + "\n";
                                LTxtResult = LTxtResult + getString(R.string.HeaderString_3) + New_Records + "\n";
                                LTxtResult = LTxtResult + getString(R.string.HeaderString_4) + duplicated_Records + "\n";

                                log.setText(log.getText().toString()+ LTxtResult );
                                ScrollView mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                                mScrollView.smoothScrollTo(0, log.getBottom());



                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        // The failure overloads report identically, so the log shows the same
                        // lines whichever error body form the server returned.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);

                            log.setText(log.getText().toString()+ getString(R.string.HeaderString3_5)+"\n");
                            ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                            mScrollView.smoothScrollTo(0, log.getBottom());
                            log.setText(log.getText().toString() + throwable.toString() + "\n");

                            mScrollView.smoothScrollTo(0, log.getBottom());
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, headers, responseString, throwable);

                            log.setText(log.getText().toString()+ getString(R.string.HeaderString3_5)+"\n");
                            ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                            mScrollView.smoothScrollTo(0, log.getBottom());
                            log.setText(log.getText().toString() + throwable.toString() + "\n");

                            mScrollView.smoothScrollTo(0, log.getBottom());
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);

                            log.setText(log.getText().toString()+ getString(R.string.HeaderString3_5)+"\n");
                            ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                            mScrollView.smoothScrollTo(0, log.getBottom());
                            log.setText(log.getText().toString() + throwable.toString() + "\n");

                            mScrollView.smoothScrollTo(0, log.getBottom());
                        }
                    });

        }

    }

    /**
     * Uploads every picture in the pictures directory whose name carries a tag known to the Sheep
     * table. The first pass counts the matches to set up the counters; the second pass starts one
     * upload per match.
     */
    private void SendPictures(){

        // From API 23 (M), the directory comes from the app-specific external storage and is
        // wrapped by FileProvider, whose authority string must match a provider declared in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            fileProvider = FileProvider.getUriForFile(TransferdataActivity.this,
                    "com.evtetia.simaad.TTR_App.GenericFileProvider",photoFile=getPhotoFileUri(""));
        } else {
            // Below API 23, the public Pictures subdirectory is used with a plain file URI;
            // getOutputMediaFile assigns photoFile on this path.
            fileProvider  = Uri.fromFile(getOutputMediaFile(""));
        }
        // Both counters restart from zero, so a new batch does not inherit the state of an earlier
        // one.
        file_idx=0;
        countFile =0;

        // listFiles returns null when photoFile is not a directory or cannot be read; the whole
        // upload is then skipped.
        File[] Files = photoFile.listFiles();
        if (Files != null) {

            // Count the pictures whose file name carries a known sheep tag between underscores
            for (int i = 0; i < Files.length; i++) {
                // Without a regex match, the tag stays empty and the lookup runs with that empty
                // value.
                String sheepN_fromFile ="";
                String fileName = Files[i].getName();
                // The lazy pattern matches the first underscore-delimited segment. For example, in
                // IMG_12345_1.jpg it matches _12345_, not _12345_1.
                Pattern pattern = Pattern.compile("\\_.*?\\_");
                Matcher matcher = pattern.matcher(fileName);
                if (matcher.find())
                    sheepN_fromFile = matcher.group().subSequence(1, matcher.group().length()-1).toString();

                // A picture counts when at least one Sheep row has that tag in its ertag column.
                List<Sheep> listSheep = Sheep.find(Sheep.class, "ertag = ?", sheepN_fromFile);
                if( listSheep.size()>0){
                    file_idx++;
                }
            }
            // countFile holds the total from here on, while file_idx counts down as uploads
            // answer.
            countFile = file_idx;

            if (file_idx>0) {
                numberFiles.setText(String.valueOf(countFile));
                // At this point file_idx equals countFile, so the position shows 1. For example,
                // with 3 matches the counters read 1 and 3.
                Fileindex.setText(String.valueOf(countFile - file_idx + 1));
                numberFiles.setVisibility(View.VISIBLE);
                Fileindex.setVisibility(View.VISIBLE);
                txtSprator.setVisibility(View.VISIBLE);
                layCountFile.setVisibility(View.VISIBLE);
            }

            // Repeats the same name match and tag lookup as the counting pass, so the uploads
            // started here correspond to the files just counted.
            for (int i = 0; i < Files.length; i++) {
                String sheepN_fromFile ="";
                String fileName = Files[i].getName();
                Pattern pattern = Pattern.compile("\\_.*?\\_");
                Matcher matcher = pattern.matcher(fileName);
                if (matcher.find())
                    sheepN_fromFile = matcher.group().subSequence(1, matcher.group().length()-1).toString();

                List<Sheep> listSheep = Sheep.find(Sheep.class, "ertag = ?", sheepN_fromFile);
                if( listSheep.size()>0){
                    // The post is asynchronous and returns at once, so uploads can overlap and
                    // their callbacks may arrive in any order.
                    SendPictureToserver(Files[i]);
                }
            }
        }

    }


    /**
     * Sends a single picture. The body is a 100-byte UTF-8 file name field followed by the raw
     * file bytes; progress counters and the log are updated from the callbacks.
     */
    private void SendPictureToserver(final File ReadyFile){
        final AsyncHttpClient client = new AsyncHttpClient();

        final String Fname = ReadyFile.getName();
        byte [] nameBytes  =Fname.getBytes(Charset.forName("UTF-8"));

        // The buffer is sized from the file length cast to int, and the file is read with a single
        // read call into it.
        byte[] bytes = new byte[(int) ReadyFile.length()];
        FileInputStream fileInputStreamReader = null;
        try {
            fileInputStreamReader = new FileInputStream(ReadyFile);
            fileInputStreamReader.read(bytes);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The first 100 bytes hold the file name, the image data follows
        byte [] totalByte = new byte[bytes.length + 100];
        // The name has to fit in 100 UTF-8 bytes; shorter names leave zero bytes up to offset 100.
        // For example, IMG_12345_1.jpg is 15 bytes long, so bytes 15 to 99 stay zero.
        System.arraycopy(nameBytes, 0, totalByte, 0                 , nameBytes.length);
        // Image data always starts at offset 100, whatever the name length, so the receiver can
        // split the body at a fixed offset.
        System.arraycopy(bytes    , 0, totalByte, 100, bytes.length);


        // Up to 5 retries, with a 10000 ms timeout per attempt; each retry is logged in onRetry
        // below.
        client.setMaxRetriesAndTimeout(5, 10000);
        // Posted as a raw byte entity with content type image/jpg; the endpoint path carries an
        // _Sheep suffix.
        client.post(this, "http://uploads.example/RestService/RestServiceImpl.svc/PostImage" + "_Sheep", new ByteArrayEntity(totalByte), "image/jpg", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The position is shown before the decrement. With 3 uploads, the callbacks show
                // 1, 2 and 3 in turn while file_idx falls 3, 2, 1, 0, whichever file actually
                // finished.
                numberFiles.setText(String.valueOf(countFile));
                Fileindex .setText(String.valueOf(countFile - file_idx +1));
                final ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                file_idx--;
                // The completion line is appended once, by the callback that brings file_idx to
                // zero.
                if(file_idx==0){
                    log.setText(log.getText().toString()+ getString(R.string.HeaderString8)+ "\n");
                }

                mScrollView.smoothScrollTo(0, log.getBottom());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // called when the upload fails

                numberFiles.setText(String.valueOf(countFile));
                // Failure also advances the position and decrements file_idx, so the completion
                // message counts failed uploads as finished.
                Fileindex .setText(String.valueOf(countFile - file_idx +1));
                final ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                file_idx--;
                if(file_idx==0){
                    log.setText(log.getText().toString()+getString(R.string.HeaderString8)+"\n");
                    // Only this path adds a toast, and only when the last outstanding request of
                    // the batch has failed.
                    Toast. makeText(getApplicationContext(),R.string.HeaderString8, Toast. LENGTH_SHORT).show();
                }
                mScrollView.smoothScrollTo(0, log.getBottom());

            }

            // Logs the retry number and the file name, so repeated attempts can be matched to a
            // picture.
            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                log.setText(log.getText().toString()+ " : "+ retryNo+
                        "__"+getString(R.string.HeaderString7_2)+ ": "+Fname+"\n");

                final ScrollView  mScrollView = (ScrollView) findViewById(R.id.SCROLLER_ID);
                mScrollView.smoothScrollTo(0, log.getBottom());
            }
        });

    }
    /**
     * Returns a file inside a subdirectory of the public external Pictures directory and creates
     * that subdirectory on first use. As a side effect, the static photoFile is set to the
     * returned file.
     */
    private static File getOutputMediaFile(String photoFileName){
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "SimaadSheep");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                // Returns null when the directory cannot be created; photoFile is left as it was
                // in that case.
                return null;
            }
        }
        photoFile = new File(mediaStorageDir.getPath() + File.separator + photoFileName);

        return photoFile;
    }
    /**
     * Returns a File, not a Uri, in a subdirectory of the app-specific external Pictures
     * directory. The subdirectory is created on demand, and the method returns null when external
     * storage is not mounted.
     */
    public File getPhotoFileUri(String fileName) {
        // Use `getExternalFilesDir` on Context to access package-specific directories.
        if (isExternalStorageAvailable()) {
            File mediaStorageDir = new File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES), "SimaadSheep");

            if (!mediaStorageDir.exists()){
                mediaStorageDir.mkdirs();
            }

            // With an empty fileName, the result names the directory itself, which is how
            // SendPictures obtains the folder to scan.
            return new File(mediaStorageDir.getPath() + File.separator + fileName );
        }  return null;

    }

    // Returns true if external storage for photos is available
    private boolean isExternalStorageAvailable() {
        // Only MEDIA_MOUNTED counts as available; a read-only mount or any other state yields
        // false.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }



}
