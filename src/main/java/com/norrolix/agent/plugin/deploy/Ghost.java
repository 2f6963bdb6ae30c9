/*
 * Exposes a readable and writable ghost flag on its implementer.
 */
package com.norrolix.agent.plugin.deploy;

public interface Ghost {
    boolean isGhost();

    void setGhost(boolean ghost);
}
