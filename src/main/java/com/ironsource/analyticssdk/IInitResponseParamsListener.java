/*
 * Callback that receives the parsed init response after its parameters are fetched successfully.
 */
package com.ironsource.analyticssdk;

import com.ironsource.analyticssdk.model.ISAnalyticsInitResponseData;

public interface IInitResponseParamsListener {

    void fetchInitParamsSucceeded(ISAnalyticsInitResponseData initResponseData);
}
