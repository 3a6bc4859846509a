/*
 * Log service named MemoryPrintService whose handle is a MemoryPrintHandle created with the
 * service itself and returned on each getHandle call.
 */
package util.memory;

import util.memory.MemoryPrintHandle;

import app.services.LogService;
import app.services.LogServiceHandle;

public final class MemoryPrintService extends LogService {
    public final MemoryPrintHandle sink = new MemoryPrintHandle(this);

    @Override
    public final LogServiceHandle getHandle() {
        return this.sink;
    }

    @Override
    public final String getServiceName() {
        return "MemoryPrintService";
    }
}
