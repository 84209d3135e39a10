package oblanor.app.litetube;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches the text at uri[0] off the UI thread and hands it to onPostExecute; the six lists are
 * held by reference, so the caller owns them.
 */
public class GetDataTest extends AsyncTask<String,Void,String> {
	
	   List<String> _VideoThumb;
	   List<String> YouId;
	   List<String> _VideoTitle;
	   List<String> _VideoViews;
	   List<String> _VideoGp3;
	   List<String> VideoId;
	   
	public GetDataTest(List<String> VId,
		List<String> YId,		
		List<String> VT,
		List<String> VideoTitle,
		List<String> VideoViews,
		List<String> VideoGp3){
				VideoId=VId;
				YouId = YId;
				_VideoThumb = VT;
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
	            // Only the first argument is used; any network or read failure stops the loop and
	            // the partial text is kept.
	            response = httpclient.execute(new HttpGet(uri[0]));
	            HttpEntity entity = response.getEntity();
	            InputStream content = entity.getContent();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
	            String line;
	            while ((line = reader.readLine()) != null) {
	                // Line breaks are dropped, so the result is the body joined into one line.
	                builder.append(line);
	            }	            
	        } catch (Exception e) {
	            // on failure, whatever was read so far is returned
	        }
	        // Never null: an empty string means nothing was read before the failure.
	        return builder.toString();
	    }
	   
	   @Override
	   protected void onPostExecute(String rs) {
	   }
}
