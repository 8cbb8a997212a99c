/*
 * Exposes a service-name constant, computed once through createServiceName.
 */
package com.fenvovel.lahaina;

public interface ToastDelegate
{

    String SERVICE_NAME = createServiceName();

    static String createServiceName()
    {

        return "com.fenvovel.lahaina.ToastDelegate";
    }
}
