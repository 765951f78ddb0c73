public class Command118Sender implements Runnable {

  public final int count;
  public final String argument;
  
  public static int counter;
  
  public static Object payload;
  
  Command118Sender(int count, String argument) {
  
    this.count = count;
    this.argument = argument;
  
  }
  
  /**
   * Sends command 118 count times, one second apart; an interrupt only shortens the current pause
   * and sending continues.
   */
  public final void run() {
  
    int i = 0;
    
    while (i < count) {
    
      Service.getInstance().send((short) 118, argument);
      
      try {
      
        Thread.sleep(1000L);
      
      } catch (InterruptedException ie) {  }
      i++;
    
    }
  
  }

}
