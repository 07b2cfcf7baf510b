// Stand-in for the Facebook SDK 3 GraphPlace (what GraphUser.getLocation() returns).
package com.facebook.model;

public interface GraphPlace extends GraphObject {
}
