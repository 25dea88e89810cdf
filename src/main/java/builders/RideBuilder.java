package builders;

public class RideBuilder extends Builder {
    @Override
    public String makeBatchFile(){
        // no batch file is produced for RIDE
        return "";
    }
}
