/*
 * Abstract base that makes every subclass bean Serializable.
 */
package com.draverel.driver.beans;

import java.io.Serializable;

public abstract class BaseBean implements Serializable {
}
