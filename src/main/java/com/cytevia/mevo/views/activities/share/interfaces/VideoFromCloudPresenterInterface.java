/*
 * Presenter contract: teardown and a request for the cloud video list.
 */
package com.cytevia.mevo.views.activities.share.interfaces;

public interface VideoFromCloudPresenterInterface {

    void destroy();

    void getVideoListOnCloud();
}
