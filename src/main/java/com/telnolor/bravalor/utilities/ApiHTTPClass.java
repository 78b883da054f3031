/*
 * Runs two kinds of network work as AsyncTasks on the shared thread pool and hands each result
 * back to an activity held by StaticClass. pingURL sends a HEAD request and delivers "status*id"
 * to the home activity. addCommentOrReply posts a form-encoded comment with the stored user id and
 * token as headers and delivers the status, body and parent id to the comments activity. Both
 * tasks pack their result into a single string joined by '*', and the receiving side splits it
 * back apart.
 */
package com.telnolor.bravalor.utilities;

import android.os.AsyncTask;
import android.util.Log;

import com.telnolor.bravalor.SwordNScale;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class ApiHTTPClass {

    /**
     * Tracks the latest ping started from this instance, so a new ping can cancel the one still
     * running.
     */
    private PingURL pingUrl = null;
    /**
     * This is static and shared by every instance, so it holds the parent id from the most
     * recent addCommentOrReply call.
     */
    private static String commentId ="";

    /**
     * Each call starts its own task, so several comment posts can be in flight together. The
     * static commentId keeps only the last parent id.
     */
    public void addCommentOrReply(String post_id, String parent_id, String comment) {
        commentId  = parent_id;
        AddCommentOrReplyClass addingComment = new AddCommentOrReplyClass();
        // parentId is set before execution so onPostExecute can hand it back with the response on
        // the main thread.
        addingComment.parentId = parent_id;
        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of on AsyncTask's default
        // serial executor.
        addingComment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, post_id, parent_id, comment);
    }

    public void pingURL(String url, String url_id) {

        // Cancelling the previous ping makes its onPostExecute return early, so only the most
        // recent ping reports a result.
        if (pingUrl != null) {
            pingUrl.cancel(true);
        }

        pingUrl = new PingURL();
        pingUrl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, url_id);

    }

    private static class PingURL extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String ... url_data) {
            try {
                HttpURLConnection urlc = (HttpURLConnection) (new URL(url_data[0]).openConnection());
                urlc.setConnectTimeout(6000);
                // HEAD asks only for the status line and headers, which is enough to learn the
                // response code without downloading a body.
                urlc.setRequestMethod("HEAD");
                urlc.connect();

                // Example: status 200 for id "7" returns "200*7".
                return (urlc.getResponseCode() + "*" + url_data[1]);

            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On any failure the status part is empty; for example, id "7" gives "*7".
            return "*" + url_data[1];

        }

        @Override
        protected void onPostExecute(String result) {

            // A superseded ping delivers nothing.
            if (isCancelled()) return;

            if (StaticClass.getHomeActivityContext() != null) {
                StaticClass.getHomeActivityContext().responseFromURL(result);
            }
        }
    }

    private static class AddCommentOrReplyClass extends AsyncTask<String, String, String> {

        private String parentId = "";

        protected String doInBackground(String... data) {
            String result = "";
            int statusCode = 0;
            HttpURLConnection conn = null;


            try {
                // Despite its name, post_id holds the whole form body:
                // post_id=…&parent_comment_id=…&comment=…, with each key and value URL-encoded as
                // UTF-8.
                String post_id  = URLEncoder.encode("post_id", "UTF-8") + "=" + URLEncoder.encode(data[0], "UTF-8");
                post_id  += "&" + URLEncoder.encode("parent_comment_id", "UTF-8") + "=" + URLEncoder.encode(data[1], "UTF-8");
                post_id  += "&" + URLEncoder.encode("comment", "UTF-8") + "=" + URLEncoder.encode(data[2], "UTF-8");

                URL url = new URL("https://api.podcast.example/patron/comments");

                String user_id = "";
                String token = "";

                // With no stored user, the User-id and Token headers are still sent, but as empty
                // strings.
                if (SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData() != null && !SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData().isEmpty() ) {
                    JSONObject userObject = new JSONObject(SwordNScale.getBravaLorRoomDatabase().getUserDao().getUserData());
                    user_id = userObject.getString("userId");
                    token = userObject.getString("token");
                }

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("User-id", user_id);
                conn.setRequestProperty("Token", token);
                // Enabling output makes HttpURLConnection send the request as POST with the form
                // body.
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(post_id);
                wr.flush();
                wr.close();

                // getInputStream throws for error statuses such as 404 or 500. The catch then
                // leaves result as "" and statusCode as 0, so the task returns "*0".
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while((line = reader.readLine()) != null)
                {
                    // Append server response in string
                    sb.append(line).append("\n");
                }

                reader.close();
                result = sb.toString();

                // The status is read only after the body, so any failure before this line leaves
                // it at 0.
                statusCode = conn.getResponseCode();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the connection.
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // The result is packed as "<body>*<status>", and onPostExecute splits it at the last
            // '*'.
            return result + "*" + statusCode;
        }

        protected void onPostExecute(String result) {

            // The split uses the last '*', so a '*' inside the body stays in the response.
            // Example: "a*b\n*201" gives status "201" and response "a*b\n".
            int long_max_lengthINT = result.lastIndexOf("*") + 1;
            String statusCode_STR = result.substring(long_max_lengthINT);
            // The status part is always the integer appended by doInBackground, so this parse
            // receives digits.
            int statusCode = Integer.parseInt(statusCode_STR);
            String response = result.substring(0, result.lastIndexOf("*"));


            Log.v(" test "," result on adding comment "+result + " " + statusCode_STR+" "+statusCode);

            // If the comments screen is gone, the response is dropped.
            if (StaticClass.getCommentsActivity() != null) {
                StaticClass.getCommentsActivity().handleAddCommentOrReplyResponse(statusCode, response, parentId);
            }
        }
    }

}
