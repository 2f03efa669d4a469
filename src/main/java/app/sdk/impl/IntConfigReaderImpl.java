/*
 * Empty implementation of the IntConfigReader interface, which declares no methods.
 */
package app.sdk.impl;

import app.sdk.core.base.service.config.IntConfigReader;

public class IntConfigReaderImpl implements IntConfigReader {
}
