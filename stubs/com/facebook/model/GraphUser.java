// Stand-in for the Facebook SDK 3 GraphUser.
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getFirstName();

	String getLastName();

	String getBirthday();

	GraphPlace getLocation();
}
