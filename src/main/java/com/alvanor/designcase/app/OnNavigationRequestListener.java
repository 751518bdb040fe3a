/*
 * An empty marker interface with no methods for navigation requests.
 */
package com.alvanor.designcase.app;

public interface OnNavigationRequestListener {

}
