/*
 * A Retrofit 1 declaration: the four arguments become query parameters, and the reply reaches the
 * callback unparsed, as a raw Response that NetworkUtils.responseToString can turn into text.
 */
package in.stranger.english.hindi.translators.ltd.webservice;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * The translation API: GET <server>/v2?key=&source=&target=&q= answers
 * {"data":{"translations":[{"translatedText":...}]}}.
 */
public interface WebService {
    @GET("/v2")
    void getTranslate(@Query("key") String key, @Query("source") String source,
                      @Query("target") String target, @Query("q") String text,
                      Callback<Response> callback);
}
