// Stand-in for the Firebase Crashlytics report model that the app's build names e7.b0 (Firebase
// Crashlytics is not served); a_2 is the nested record the native session files hand over.
package e7;

public class b0_2 {
    public static class a_2 {
    }
}
