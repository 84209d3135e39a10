/*
 * Downloads a URL on a background thread and turns the JSON answer into the search results the app
 * shows. doInBackground reads the whole response body into one string. onPostExecute, back on the
 * UI thread, clears the six lists given to the constructor and the shared CCE list, then refills
 * them in step, one entry per array element. Finally it resets PlayListMode and asks
 * chapterListAdapter to redraw. The caller owns the lists; this task only clears them and appends
 * to them.
 */
package oblanor.app.litetube;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import oblanor.app.litetube.MainActivity.DummySectionFragment.CustomListItem;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static oblanor.app.litetube.MainActivity.DummySectionFragment.CCE;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.PlayListMode;
import static oblanor.app.litetube.MainActivity.DummySectionFragment.chapterListAdapter;

public class GetDataTest extends AsyncTask<String,Void,String> {
	
	   List<String> _VideoThumb;
	   List<String> YouId;
	   List<String> _VideoTitle;
	   List<String> _VideoViews;
	   List<String> _VideoGp3;
	   List<String> VideoId;
	   
	/**
	 * The lists are stored by reference, so the caller sees the results once onPostExecute fills
	 * them.
	 */
	public GetDataTest(List<String> VId,
		List<String> YId,		
		List<String> VideoThumb,
		List<String> VideoTitle,
		List<String> VideoViews,
		List<String> VideoGp3){
				VideoId=VId;
				YouId = YId;
				_VideoThumb = VideoThumb;
				_VideoTitle = VideoTitle;
				_VideoViews = VideoViews;
				_VideoGp3 =VideoGp3;
	}
	
	   @Override
	    protected String doInBackground(String... uri) {
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpResponse response;
	        StringBuilder builder = new StringBuilder();
	        try {
	            // Only the first argument is used. The body lines are joined with no separator,
	            // because readLine drops line endings.
	            response = httpclient.execute(new HttpGet(uri[0]));
	            HttpEntity entity = response.getEntity();
	            InputStream content = entity.getContent();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	            String line;
	            while ((line = reader.readLine()) != null) {
	                builder.append(line);
	            }	            
	        } catch (Exception e) {
	            // on failure, whatever was read so far is returned
	        } finally {
	            // Closes the connection, and with it the stream read from it.
	            httpclient.getConnectionManager().shutdown();
	        }
	        return builder.toString();
	    }
	   
	   @Override
	   protected void onPostExecute(String rs) {
	       // Everything is cleared before parsing, so a failed or unreadable answer shows an empty
	       // list rather than the previous search.
	       for (List<String> list : Arrays.asList(VideoId, YouId, _VideoThumb, _VideoTitle, _VideoViews, _VideoGp3)) {
	           list.clear();
	       }
	       CCE.clear();
	       try {
	           // The site answers a search with a JSON array of {id, title, views, thumb, gp3}.
	           JSONArray results = new JSONArray(rs);
	           // Every iteration appends to all six lists and to CCE, so index i refers to the
	           // same video in each. For example, a three-element array leaves every list at size
	           // 3.
	           for (int i = 0; i < results.length(); i++) {
	               JSONObject video = results.getJSONObject(i);
	               // optString returns an empty string for a missing key instead of throwing, so
	               // one incomplete entry does not stop the loop.
	               YouId.add(video.optString("id"));
	               _VideoTitle.add(video.optString("title"));
	               _VideoViews.add(video.optString("views"));
	               _VideoThumb.add(video.optString("thumb"));
	               _VideoGp3.add(video.optString("gp3"));
	               VideoId.add(video.optString("gp3"));
	               CustomListItem item = new CustomListItem();
	               item.Data = video.optString("title");
	               item.ThumbLink = video.optString("thumb");
	               CCE.add(item);
	           }
	       } catch (JSONException e) {
	           // an answer that can't be read leaves the lists empty
	       }
	       // PlayListMode is reset to 0 before the adapter redraws from CCE. That redraw has to
	       // happen on the UI thread, which is where onPostExecute runs.
	       PlayListMode = 0;
	       chapterListAdapter.notifyDataSetChanged();
	   }
}
