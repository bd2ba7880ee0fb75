package live.tadow.android.backend;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one place the server address is read: system property "tadow.server" (ends with "/").
 * The REST methods and the Socket.IO server both live at that root. No body logging: login and
 * sign-up send passwords through the shared instance.
 */
public class APIClient {
    public static final String baseUrl = System.getProperty("tadow.server", "http://localhost:3000/");
    public static final String baseUrlPhp = baseUrl;
    public static final String baseShareUrl = baseUrl + "share/";

    private static APIClient instance;
    private APIInterface apiInterface;

    public static String getBaseUrl() {
        return baseUrl;
    }

    public APIClient getInstance() {
        if (instance == null) {
            instance = new APIClient();
            instance.apiInterface = new Retrofit.Builder().baseUrl(baseUrlPhp)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient.Builder().build())
                    .build()
                    .create(APIInterface.class);
        }
        return instance;
    }

    public APIInterface getApiInterface() {
        return apiInterface;
    }
}
