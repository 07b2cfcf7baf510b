// Stand-in for the Facebook SDK 3 GraphMultiResult.
package com.facebook.model;

public interface GraphMultiResult extends GraphObject {
	GraphObjectList<GraphObject> getData();
}
