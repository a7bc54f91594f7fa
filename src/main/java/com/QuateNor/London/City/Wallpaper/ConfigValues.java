/*
 * Holds the eleven settings that the wallpaper screen copies into its shared preferences. They
 * come either from built-in string resources or from a Firebase Realtime Database snapshot.
 * Firebase fills it through the no-argument constructor and the public fields or setters. When the
 * remote node is empty, the same object is written back with setValue.
 */
package com.QuateNor.London.City.Wallpaper;

// Field and accessor names are the keys of the stored Firebase configuration
public class ConfigValues {
    public String a_firearm;
    public String b_basis;
    /**
     * The activity compares this against a random roll from 1 to 100, and a roll above it zeroes
     * the value stored from d_frameworks.
     */
    public long c_socialism;
    public long d_frameworks;
    /**
     * Stored as "tend", the number of thumbnail bindings between two recordUsage checks.
     */
    public long e_locality;
    public long f_romantic;
    public long g_engines;
    public String h_powered;
    public String i_duluth;
    /**
     * Stored as "concealed"; the text before its first comma is parsed as a long and passed to
     * AdManager.showAdWithWait.
     */
    public String j_republican;
    public String k_balasingam;
    /**
     * Firebase's snapshot mapping needs this public no-argument constructor.
     */
    public ConfigValues(){
    }
    public String getA_firearm() {
        return a_firearm;
    }

    public void setA_firearm(String a_firearm) {
        this.a_firearm = a_firearm;
    }

    public String getB_basis() {
        return b_basis;
    }

    public void setB_basis(String b_basis) {
        this.b_basis = b_basis;
    }

    public long getC_socialism() {
        return c_socialism;
    }

    public void setC_socialism(long c_socialism) {
        this.c_socialism = c_socialism;
    }

    public long getD_frameworks() {
        return d_frameworks;
    }

    public void setD_frameworks(long d_frameworks) {
        this.d_frameworks = d_frameworks;
    }

    public long getE_locality() {
        return e_locality;
    }

    public void setE_locality(long e_locality) {
        this.e_locality = e_locality;
    }

    public long getF_romantic() {
        return f_romantic;
    }

    public void setF_romantic(long f_romantic) {
        this.f_romantic = f_romantic;
    }

    public long getG_engines() {
        return g_engines;
    }

    public void setG_engines(long g_engines) {
        this.g_engines = g_engines;
    }

    public String getH_powered() {
        return h_powered;
    }

    public void setH_powered(String h_powered) {
        this.h_powered = h_powered;
    }

    public String getI_duluth() {
        return i_duluth;
    }

    public void setI_duluth(String i_duluth) {
        this.i_duluth = i_duluth;
    }

    public String getJ_republican() {
        return j_republican;
    }

    public void setJ_republican(String j_republican) {
        this.j_republican = j_republican;
    }

    public String getK_balasingam() {
        return k_balasingam;
    }

    public void setK_balasingam(String k_balasingam) {
        this.k_balasingam = k_balasingam;
    }
}
