package com.alvanor.designcase.app.model;

/**
 * Element of the customer/info reply. No caller reads a member yet.
 */
public class CustomerinfoModel {
}
