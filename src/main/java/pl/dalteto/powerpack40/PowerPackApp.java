/*
 * Application subclass that adds nothing to the default startup.
 */
package pl.dalteto.powerpack40;

import android.app.Application;

public class PowerPackApp extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
