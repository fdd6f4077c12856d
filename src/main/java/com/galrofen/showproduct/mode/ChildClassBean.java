/*
 * Immutable holder for one sub-category, filled once through the constructor in field order: child
 * name, parent name, number, picture; for example ("Kettles", "Kitchen", "21", "").
 */
package com.galrofen.showproduct.mode;

/**
 * One sub-category: its own name, its parent's name, its number and picture.
 */
public class ChildClassBean {
    private String classnamechird;
    private String classnmae;
    private String classnumber;
    private String classpic;

    public ChildClassBean(String classnamechird, String classnmae, String classnumber, String classpic) {
        this.classnamechird = classnamechird;
        this.classnmae = classnmae;
        this.classnumber = classnumber;
        this.classpic = classpic;
    }

    public String getClassnamechird() {
        return classnamechird;
    }

    public String getClassnumber() {
        return classnumber;
    }

    public String getClasspic() {
        return classpic;
    }
}
