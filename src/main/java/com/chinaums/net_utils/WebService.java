/*
 * Retrofit API whose single GET on events yields the event list as an Observable.
 */
package com.chinaums.net_utils;

import com.chinaums.net_utils.event.NetworkStateChangeEvent;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface WebService {

    @GET("events")
    Observable<List<NetworkStateChangeEvent>> getPuclicEvents();

}
