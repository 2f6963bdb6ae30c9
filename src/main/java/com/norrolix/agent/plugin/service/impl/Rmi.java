package com.norrolix.agent.plugin.service.impl;

/**
 * Implements IRmi with no members of its own.
 */
class Rmi implements IRmi {
}
