package com.fenrotec.entity;

/**
 * Stand-in for the float-ball SDK's signed-in user, which it keeps in DataManager under
 * "userInfo". The float view only hands it on to the user centre.
 */
public class QGUserInfo {
}
