/*
 * Ride variant whose makeBatchFile returns null and whose getELFFilePath throws
 * UnsupportedOperationException.
 */
package debuggers;

public class RideDebugger extends Debugger{

    @Override
    public String makeBatchFile() {
        return  null;
    }

    @Override
    public String getELFFilePath(String exepath, String binPath) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
