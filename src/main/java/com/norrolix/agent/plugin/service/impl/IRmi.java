package com.norrolix.agent.plugin.service.impl;

import java.rmi.Remote;

/**
 * Remote method invoke interface.
 */
interface IRmi extends Remote {
}
