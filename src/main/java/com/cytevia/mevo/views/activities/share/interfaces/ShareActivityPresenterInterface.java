/*
 * Presenter contract: teardown, returning credentials, and two couch-list requests, one taking a
 * name string.
 */
package com.cytevia.mevo.views.activities.share.interfaces;

import com.cytevia.model.S3Credentials;

public interface ShareActivityPresenterInterface {

    void destroy();

    S3Credentials getUserS3Credentials();

    void getCouchList();

    void getCouchListByStringSentence(String name);

}
