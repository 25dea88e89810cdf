/*
 * Keil variant of the launcher. makeBatchFile writes the same two-line GDB batch file as the IAR
 * one, named Keildebug<pid>.bat. getELFFilePath turns a relative output folder and an image name
 * into an .axf path under the project directory.
 */
package debuggers;

import Util.Functions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.management.ManagementFactory;

public class KeilDebugger extends Debugger{

    @Override
    public String makeBatchFile(){
        
       String runfilename;
        
      // Returns "" when installPath does not exist or the batch file cannot be opened, otherwise
      // the full .bat path; the pid comes from the "pid@host" JVM name.
      if (new File(installPath).exists() ) {
               String batchfile = getDebugbatchfiledir() + Functions.getSeparator() + "Keildebug";
               int pid = Integer.parseInt(ManagementFactory.getRuntimeMXBean().getName().split("@")[0]);
               runfilename = batchfile + pid + ".bat";
               
                String command = null;
                       
                if(!isCustomized()){
                      command = "gdb -batch -x "+"\""+getDefaultDNIfile()+'"'+" 1>"+'"'+getOutputlog()+'"'+" 2>&1";
                }else{
                      command = "gdb -batch -x "+"\""+getCustomisedDNIfile()+'"'+" 1>"+'"'+getOutputlog()+'"'+" 2>&1";
                } 
               
               System.out.println(command);
               
               PrintWriter writer = null;
                
                try {
                    writer = new PrintWriter(new BufferedWriter(new FileWriter(runfilename)));
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
                
                  writer.write("cd C:/Windows/System32"+"\n");
                  writer.write(command);
                  writer.close();
                  
         }else{
                 runfilename="";
            }
      
      return runfilename;
       
    }

    @Override
    public String getELFFilePath(String exepath, String binPath) {
        
        // Strips one leading ".\" or "./" and one trailing "/" or "\": ".\Objects\" becomes
        // "Objects", giving "<ProjDir>/Objects/<binPath>.axf", with ProjDir passed through
        // Functions.changeFileStructure with '\' and '/'. binPath has to come without extension,
        // since ".axf" is always appended.
        if(exepath.startsWith(".\\")){
         exepath= exepath.substring(exepath.indexOf(".\\")+2);
        }
        if(exepath.startsWith("./")){
         exepath= exepath.substring(exepath.indexOf("./")+2);
        }
        if(exepath.endsWith("/")){
         exepath= exepath.substring(0,exepath.lastIndexOf("/"));
        }
        if(exepath.endsWith("\\")){
         exepath= exepath.substring(0,exepath.lastIndexOf("\\"));
        }
        System.out.println(exepath);
        return Functions.changeFileStructure(getProjDir(), '\\', '/')+"/"+exepath+"/"+binPath+".axf";
        
    }
    
}
