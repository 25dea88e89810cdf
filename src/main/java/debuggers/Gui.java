package debuggers;
// LOCAL ONLY, never committed: placeholder until the build branch provides debuggers.Gui
public class Gui { public static void main(String[] a) {} }
