/*
 * Empty Serializable base class. Its fixed serialVersionUID covers only this class, not its
 * subclasses.
 */
package com.zalnera.android.data.model;

import java.io.Serializable;

/** The base of the models that travel in intents and lists. */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
