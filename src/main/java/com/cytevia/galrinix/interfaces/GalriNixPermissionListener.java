/*
 * One callback that hands over a request code and the permission keys to ask for.
 */
package com.cytevia.galrinix.interfaces;

public interface GalriNixPermissionListener {

    void askForPermissions(int requestCode, String[] permissionKeys);

}
