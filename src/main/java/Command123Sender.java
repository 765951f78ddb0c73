public class Command123Sender implements Runnable {

  public final int count;
  public final String argument;

  Command123Sender(int count, String argument) {

    this.count = count;
    this.argument = argument;

  }

  /**
   * Sends command 123 count times, one second apart; a count of 0 or less sends nothing.
   */
  public final void run() {

    int i = 0;

    while (i < count) {

      Service.getInstance().send((short) 123, argument);
      try {

        Thread.sleep(1000L);

      } catch (InterruptedException ie) {   }
      i++;

    }

  }

}
