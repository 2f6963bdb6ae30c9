/*
 * Serializable base type with no fields or methods of its own.
 */
package com.norrolix.agent.deploy.model;

import java.io.Serializable;

public class BaseModel implements Serializable
{

}
