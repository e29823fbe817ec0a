/*
 * Holds the result of a login as a mutable data holder: a message, an int code, an access token
 * and a nested user record. LoginResponse owns one UserBean, which owns one UserInfoBean, so
 * profile detail is reached as getUser().getUserInfo(). Each link is null until set, so callers
 * must check both steps. No method validates, converts or derives anything: each getter returns
 * what its setter last stored, and calls may come in any order.
 */
package com.torletia.app.model;

public class LoginResponse {

    private String message;
    /**
     * A primitive int, so it reads 0 when never set; an unset code cannot be told apart from an
     * explicit 0.
     */
    private int code;
    private UserBean user;
    /**
     * The underscore name carries into getAccess_token and setAccess_token; the token is kept as
     * an opaque String with no parsing or expiry handling.
     */
    private String access_token;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public UserBean getUser() {
        return user;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Builds the text from all four fields, the token included. user goes through UserBean's
     * toString, which UserBean does not override, so it prints only the class name and identity
     * hash, e.g. user=com.torletia.app.model.LoginResponse$UserBean@1b6d3586; a null user prints
     * as user=null.
     */
    @Override
    public String toString() {
        return "LoginResponse{" +
                "message='" + message + '\'' +
                ", code=" + code +
                ", user=" + user +
                ", access_token='" + access_token + '\'' +
                '}';
    }

    /**
     * Static nested class for the account record, so it can be built without a LoginResponse and
     * attached through setUser. Every field is a String except userInfo, so ids, codes and flags
     * such as stateCode keep the exact text given, with no numeric parsing or range checks.
     */
    public static class UserBean {

        private String dicName;
        private String email;
        private String id;
        private String idcard;
        private String logo;
        private String password;
        private String phone;
        private String roleId;
        private String roleName;
        private String schoolRole;
        private String schoolRoleValue;
        /**
         * state and stateCode are stored independently; setting one never changes the other.
         */
        private String state;
        private String stateCode;
        private String ucName;
        /**
         * The only non-String field; it points to one UserInfoBean and stays null until
         * setUserInfo is called, because no constructor or getter creates it.
         */
        private UserInfoBean userInfo;
        private String userName;
        private String userType;
        private String versionInfo;

        /**
         * Declared to return Object although the field is a String (setDicName accepts only
         * String), so callers receive a String or null typed as Object and must cast to use it as
         * text.
         */
        public Object getDicName() {
            return dicName;
        }

        public String getEmail() {
            return email;
        }

        public String getId() {
            return id;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getLogo() {
            return logo;
        }

        /**
         * Returns the stored text exactly as set; nothing in this class transforms it.
         */
        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getSchoolRole() {
            return schoolRole;
        }

        public String getSchoolRoleValue() {
            return schoolRoleValue;
        }

        public String getState() {
            return state;
        }

        public String getStateCode() {
            return stateCode;
        }

        public String getUcName() {
            return ucName;
        }

        /**
         * Can return null; the nested record is never created on demand, so check it before
         * reading profile fields.
         */
        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        public String getVersionInfo() {
            return versionInfo;
        }

        /**
         * Takes a String while getDicName hands the same value back as Object; only the static
         * type differs, and the stored value is identical.
         */
        public void setDicName(String dicName) {
            this.dicName = dicName;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setSchoolRole(String schoolRole) {
            this.schoolRole = schoolRole;
        }

        public void setSchoolRoleValue(String schoolRoleValue) {
            this.schoolRoleValue = schoolRoleValue;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setStateCode(String stateCode) {
            this.stateCode = stateCode;
        }

        public void setUcName(String ucName) {
            this.ucName = ucName;
        }

        /**
         * Stores the reference as given and replaces any earlier record. Later changes made to
         * that UserInfoBean show through this UserBean, and passing null detaches it.
         */
        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public void setVersionInfo(String versionInfo) {
            this.versionInfo = versionInfo;
        }

        /**
         * Static nested class for profile detail. Many fields are typed Object, so they hold
         * whatever value was set and their getters return it uncast, which leaves type checks to
         * the reader. Several names pair a raw form with a value form (city and cityValue, county
         * and countyValue, province and provinceValue, sex and sexValue, userRole and
         * userRoleValue). Each half is stored separately, and nothing here keeps a pair
         * consistent.
         */
        public static class UserInfoBean {

            private Object birthday;
            private String birthdayString;
            private String city;
            private String cityValue;
            private String county;
            private String countyValue;
            private Object homeAddress;
            private Object homePhone;
            private Object homeZip;
            private Object hometown;
            /**
             * An int, unlike UserBean's String id; the two ids are separate fields, nothing copies
             * one into the other, and this one reads 0 when never set.
             */
            private int id;
            private String logo;
            private Object nation;
            private Object nationValue;
            private Object political;
            private Object politicalValue;
            private String province;
            private String provinceValue;
            private Object qq;
            /**
             * A long independent of registerDateString; no code here derives either from the
             * other, so setting one leaves the other unchanged, and an unset value reads 0.
             */
            private long registerDate;
            private String registerDateString;
            private Object remark;
            /**
             * Reads 0 when never set; schoolName is stored separately and not looked up from this
             * id.
             */
            private int schoolId;
            private String schoolName;
            private Object sex;
            private String sexValue;
            private Object sign;
            private String spaceLevel;
            private String spaceLevelCode;
            private String spaceState;
            private String spaceStateCode;
            private Object studentInfo;
            private Object teacherInfo;
            /**
             * ucName, userName and versionInfo repeat names held on UserBean but are separate
             * copies; changing the UserBean values does not update these.
             */
            private String ucName;
            /**
             * Typed Object rather than UserBean, so there is no typed link back to the owning
             * record; getUser returns whatever was stored.
             */
            private Object user;
            private String userName;
            private String userRole;
            private String userRoleValue;
            private String versionInfo;
            private Object weixin;

            /**
             * birthday is untyped and birthdayString is its own String; neither accessor formats
             * or parses a date.
             */
            public Object getBirthday() {
                return birthday;
            }

            public String getBirthdayString() {
                return birthdayString;
            }

            public String getCity() {
                return city;
            }

            public String getCityValue() {
                return cityValue;
            }

            public String getCounty() {
                return county;
            }

            public String getCountyValue() {
                return countyValue;
            }

            public Object getHomeAddress() {
                return homeAddress;
            }

            public Object getHomePhone() {
                return homePhone;
            }

            public Object getHomeZip() {
                return homeZip;
            }

            public Object getHometown() {
                return hometown;
            }

            public int getId() {
                return id;
            }

            public String getLogo() {
                return logo;
            }

            public Object getNation() {
                return nation;
            }

            public Object getNationValue() {
                return nationValue;
            }

            public Object getPolitical() {
                return political;
            }

            public Object getPoliticalValue() {
                return politicalValue;
            }

            public String getProvince() {
                return province;
            }

            public String getProvinceValue() {
                return provinceValue;
            }

            public Object getQq() {
                return qq;
            }

            /**
             * Returns the stored long directly; the unit is not defined by this class, and
             * registerDateString is not consulted.
             */
            public long getRegisterDate() {
                return registerDate;
            }

            public String getRegisterDateString() {
                return registerDateString;
            }

            public Object getRemark() {
                return remark;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            /**
             * Returns the raw Object form; the String read through getSexValue is a separate field
             * and is not derived from this one.
             */
            public Object getSex() {
                return sex;
            }

            public String getSexValue() {
                return sexValue;
            }

            public Object getSign() {
                return sign;
            }

            public String getSpaceLevel() {
                return spaceLevel;
            }

            public String getSpaceLevelCode() {
                return spaceLevelCode;
            }

            public String getSpaceState() {
                return spaceState;
            }

            public String getSpaceStateCode() {
                return spaceStateCode;
            }

            public Object getStudentInfo() {
                return studentInfo;
            }

            public Object getTeacherInfo() {
                return teacherInfo;
            }

            public String getUcName() {
                return ucName;
            }

            public Object getUser() {
                return user;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserRole() {
                return userRole;
            }

            public String getUserRoleValue() {
                return userRoleValue;
            }

            public String getVersionInfo() {
                return versionInfo;
            }

            public Object getWeixin() {
                return weixin;
            }

            /**
             * The Object setters accept any value, including null, without checking its runtime
             * type.
             */
            public void setBirthday(Object birthday) {
                this.birthday = birthday;
            }

            public void setBirthdayString(String birthdayString) {
                this.birthdayString = birthdayString;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCityValue(String cityValue) {
                this.cityValue = cityValue;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public void setCountyValue(String countyValue) {
                this.countyValue = countyValue;
            }

            public void setHomeAddress(Object homeAddress) {
                this.homeAddress = homeAddress;
            }

            public void setHomePhone(Object homePhone) {
                this.homePhone = homePhone;
            }

            public void setHomeZip(Object homeZip) {
                this.homeZip = homeZip;
            }

            public void setHometown(Object hometown) {
                this.hometown = hometown;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setNation(Object nation) {
                this.nation = nation;
            }

            public void setNationValue(Object nationValue) {
                this.nationValue = nationValue;
            }

            public void setPolitical(Object political) {
                this.political = political;
            }

            public void setPoliticalValue(Object politicalValue) {
                this.politicalValue = politicalValue;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setProvinceValue(String provinceValue) {
                this.provinceValue = provinceValue;
            }

            public void setQq(Object qq) {
                this.qq = qq;
            }

            /**
             * Stores the number as given with no check on sign or range; registerDateString is not
             * updated.
             */
            public void setRegisterDate(long registerDate) {
                this.registerDate = registerDate;
            }

            public void setRegisterDateString(String registerDateString) {
                this.registerDateString = registerDateString;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public void setSex(Object sex) {
                this.sex = sex;
            }

            public void setSexValue(String sexValue) {
                this.sexValue = sexValue;
            }

            public void setSign(Object sign) {
                this.sign = sign;
            }

            public void setSpaceLevel(String spaceLevel) {
                this.spaceLevel = spaceLevel;
            }

            public void setSpaceLevelCode(String spaceLevelCode) {
                this.spaceLevelCode = spaceLevelCode;
            }

            public void setSpaceState(String spaceState) {
                this.spaceState = spaceState;
            }

            public void setSpaceStateCode(String spaceStateCode) {
                this.spaceStateCode = spaceStateCode;
            }

            public void setStudentInfo(Object studentInfo) {
                this.studentInfo = studentInfo;
            }

            public void setTeacherInfo(Object teacherInfo) {
                this.teacherInfo = teacherInfo;
            }

            public void setUcName(String ucName) {
                this.ucName = ucName;
            }

            /**
             * Accepts any Object, so the stored value need not be a UserBean or the record that
             * holds this UserInfoBean.
             */
            public void setUser(Object user) {
                this.user = user;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setUserRole(String userRole) {
                this.userRole = userRole;
            }

            public void setUserRoleValue(String userRoleValue) {
                this.userRoleValue = userRoleValue;
            }

            public void setVersionInfo(String versionInfo) {
                this.versionInfo = versionInfo;
            }

            public void setWeixin(Object weixin) {
                this.weixin = weixin;
            }
        }
    }
}
