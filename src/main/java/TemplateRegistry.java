public final class TemplateRegistry {

  public static SyncHashtable templates;
  
  static {

    templates = new SyncHashtable();
  
  }

  /**
   * Keys are boxed Short values, so get must box ids the same way.
   */
  public static void register(Template template) {
    
    templates.put(new Short(template.id), template);
  
  }

  public static Template get(short id) {

    return (Template) templates.get(new Short(id));

  }

  public static short getGroup(short id) {

    return get(id).group;

  }

}
