/*
 * Describes an input by its request spec, data stream and label.
 */
package app.stream;

import java.io.InputStream;

import app.request.RequestLoader.Params.RequestSpec;

interface Source {

    RequestSpec getSpec();

    InputStream getStream();

    String getLabel();
}
