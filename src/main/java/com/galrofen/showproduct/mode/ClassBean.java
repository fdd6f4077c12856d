package com.galrofen.showproduct.mode;

/**
 * One first-level category as the server sends it: name ("classNmae"), number and picture.
 */
public class ClassBean {
    private String classnmae;
    private String classnumber;
    private String classpic;

    public ClassBean(String classnmae, String classnumber, String classpic) {
        this.classnmae = classnmae;
        this.classnumber = classnumber;
        this.classpic = classpic;
    }

    public String getClassnmae() {
        return classnmae;
    }

    public String getClassnumber() {
        return classnumber;
    }

    public String getClasspic() {
        return classpic;
    }
}
