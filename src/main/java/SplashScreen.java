public final class SplashScreen extends Screen {

  
  public static int tickCount = 0;

  public final void update() {
    
   // Post-increment means the switch happens on the seventh update, when the count was 6.
   if (tickCount++ > 5) {

      // a stored language means the selection screen can be skipped
      if (Settings.readInt("indLanguage") >= 0) {

        Main.clearScreen();
        Main.menuScreen.show();

      } else {

        Main.clearScreen();
        Main.languageScreen.show();
      
      }
      return;

    }

  }

}
