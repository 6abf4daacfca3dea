// Stand-in for the Firebase Crashlytics session data that the app's build names e7.d0 (Firebase
// Crashlytics is not served).
package e7;

public class d0_2 {
}
