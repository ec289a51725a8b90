/*
 * Holds one promoted app's six text fields and compares instances by value. Two apps with equal
 * fields are equal and hash alike.
 */
package app.model

class AdsApp
    (@JvmField var appId: String,
     @JvmField var packageName: String,
     @JvmField var title: String,
     @JvmField var banner: String,
     @JvmField var icon: String,
     @JvmField var tag: String){

    // The no-argument form sets every field to an empty string, giving a blank app whose public
    // JVM fields can be filled in afterwards.
    constructor():this("","","","","","")

    override fun toString(): String {
        return "AdsApp(appId=$appId, packageName=$packageName, title=$title, " +
                "banner=$banner, icon=$icon, tag=$tag)"
    }

    // Folds the six field hashes in declaration order with the multiplier 31, over the same fields
    // equals checks, so equal apps always produce equal hashes.
    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + banner.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + tag.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdsApp) return false
        if (appId != other.appId) return false
        if (packageName != other.packageName) return false
        if (title != other.title) return false
        if (banner != other.banner) return false
        if (icon != other.icon) return false
        if (tag != other.tag) return false
        return true
    }

}
