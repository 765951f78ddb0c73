public final class TemplateRegistry {

  public static SyncHashtable act;
  
  static {

    act = new SyncHashtable();
  
  }

  /**
   * Keys are boxed Short values, so get must box ids the same way.
   */
  public static void register(Template template) {
    
    act.put(new Short(template.id), template);
  
  }

  public static Template get(short id) {

    return (Template) act.get(new Short(id));

  }

  public static short getGroup(short id) {

    return get(id).group;

  }

}
