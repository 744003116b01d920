/*
 * Holds one log report as plain strings: a target label, a phone number, a time, and a modal name
 * and id. Every field can be changed through its setter and starts as null. OpenServiceDialog
 * builds one with the three-argument constructor, passing an empty time, and hands it to
 * LogReportManager.reportLog.
 */
package com.normerix.bean;

public class LogEntity {
     private String target;
     private String phone;
     private String time;
     private String modalname;
     private String modalid;

     public String getModalname() {
          return modalname;
     }

     public void setModalname(String modalname) {
          this.modalname = modalname;
     }

     public String getTarget() {
          return target;
     }

     public void setTarget(String target) {
          this.target = target;
     }

     public String getPhone() {
          return phone;
     }

     public void setPhone(String phone) {
          this.phone = phone;
     }

     public String getTime() {
          return time;
     }

     public void setTime(String time) {
          this.time = time;
     }

     public String getModalid() {
          return modalid;
     }

     public void setModalid(String modalid) {
          this.modalid = modalid;
     }

     public LogEntity() {
     }

     /**
      * Leaves modalname and modalid null, so use the five-argument form or the setters when a
      * report concerns a modal.
      */
     public LogEntity(String target, String phone, String time) {
          this.target = target;
          this.phone = phone;
          this.time = time;
     }

     public LogEntity(String target, String phone, String time, String modalname, String modalid) {
          this.target = target;
          this.phone = phone;
          this.time = time;
          this.modalname = modalname;
          this.modalid = modalid;
     }
}
