package app.model

class AdsApps
    (var id: String,
     var pkg: String,
     var title: String,
     var banner: String,
     var icon: String,
     var tag: String){

    constructor():this("","","","","","")

    override fun toString(): String {
        return "AdsApps(id=$id, pkg=$pkg, title=$title, " +
                "banner=$banner, icon=$icon, tag=$tag)"
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + pkg.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + banner.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + tag.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdsApps) return false
        if (id != other.id) return false
        if (pkg != other.pkg) return false
        if (title != other.title) return false
        if (banner != other.banner) return false
        if (icon != other.icon) return false
        if (tag != other.tag) return false
        return true
    }

}
