/*
 * Holds one process-wide Volley request queue, created lazily from the application context so
 * callers share one queue and no activity is kept by it. The first getInstance call also installs
 * a default CookieManager.
 */
package brirora.advanced_guitar.tuner;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.net.CookieHandler;
import java.net.CookieManager;

public final class VolleySingleton 
{
	private static VolleySingleton instance;//Instancia de esta clase
    private RequestQueue requestQueue;
    private static Context appContext;
    
    private VolleySingleton(Context context) 
    {
    	// appContext is set first because getRequestQueue builds the queue from it.
    	appContext=context;
        requestQueue = getRequestQueue();
        CookieHandler.setDefault(new CookieManager());
    }
    
    /**
     * Synchronized so concurrent first calls create only one instance; the contexts of later calls
     * are ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) 
    {
    	if(instance==null) instance=new VolleySingleton(context.getApplicationContext());
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> req) 
    {
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() 
    {
        if(requestQueue==null) 
        {
            requestQueue=Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }
}
