public class Command125Sender implements Runnable {

  public final int count;
  public final String argument;

  Command125Sender(int count, String argument) {

    this.count = count;
    this.argument = argument;

  }

  public final void run() {

    // Sends command 125 count times with a one second gap; interrupts are swallowed and sending
    // goes on.
    for (int i = 0; i < count; i++) {

      Service.getInstance().send((short) 125, argument);
      try { Thread.sleep(1000L); } catch (InterruptedException ie) {   }

    }

  }

}
