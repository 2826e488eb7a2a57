/*
 * Holds a student's name and grade as read-only Strings, both null until assigned.
 */
package cn.braletor.ott.education.entity;

public class StudentData {
    private String studentName;
    private String grade;

    public String getStudentName() {
        return studentName;
    }

    public String getGrade() {
        return grade;
    }
}
