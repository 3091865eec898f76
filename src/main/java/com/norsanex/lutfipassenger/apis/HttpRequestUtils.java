/*
 * Holds the app's Retrofit service proxies as static fields built by BaseNetwork.getRetrofit when
 * the class is first loaded, so every caller shares one ticket service proxy and the two backend
 * service proxies.
 */
package com.norsanex.lutfipassenger.apis;

import com.norsanex.lutfipassenger.apis.webServices.BackendServices;
import com.norsanex.lutfipassenger.apis.webServices.TicketService;

public class HttpRequestUtils extends BaseNetwork {

    /******* Web services ****/
    // System property lutfi.backend.url (ending in "/") puts both bases beneath it; unset, the fixed URLs apply.
    private static final String BASE = System.getProperty("lutfi.backend.url");
    /**
     * These are static initialisers, so the system property must be set before this class is first
     * touched; changing it later has no effect on the created services.
     */
    public static TicketService apiTicketsys = getRetrofit(false, BASE != null ? BASE + "tickets/api/v1/" : "https://tickets.service.example/api/v1/").create(TicketService.class);
    public static BackendServices backendUncachedService = getRetrofit(false, BASE != null ? BASE + "api/v1/" : "https://backend.service.example/api/v1/").create(BackendServices.class);
    public static BackendServices backendCachedService = getRetrofit(false, BASE != null ? BASE + "api/v1/" : "https://backend.service.example/api/v1/").create(BackendServices.class);

}
