/*
 * An empty serializable class that declares nothing but its serial version UID.
 */
package com.garvizo.touzhijia.biz;

import java.io.Serializable;

public class LockObject implements Serializable {
	private static final long serialVersionUID = -8088023385175136430L;

}
